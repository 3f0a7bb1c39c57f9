package app.placeholder;

import android.app.Activity;

/**
 * Stub whose methods have no implementation and always throw.
 */
public class Placeholder {

    /**
     * Throwing null raises a NullPointerException.
     */
    public void runStub(){
        throw null;
    }

    public void runStubWith(Activity parent){
        throw null;
    }
}
