package app.pager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base adapter for a pager; each ViewGroup overload forwards to the matching
 * deprecated View overload, so subclasses may override either form.
 */
public abstract class PageAdapter {
    public final DataSetObservable observers = new DataSetObservable();

    public PageAdapter(){
    }

    public abstract int getCount();

    @Deprecated
    public void beginUpdateView(View container){
    }

    /**
     * Returns -1 for every item; callers decide what that value means for reusing a page.
     */
    public int getItemPosition(Object object){
        return -1;
    }

    public void endUpdate(ViewGroup viewPager){
        // Forwards to the deprecated View overload, which does nothing unless a subclass overrides
        // it.
        endUpdateView(viewPager);
    }

    @Deprecated
    public void endUpdateView(View container){
    }

    @Deprecated
    public Object createPageView(View view, int position){
        // Throws unless a subclass overrides this or createPage, since createPage forwards here.
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    public void registerObserver(DataSetObserver observer){
        observers.registerObserver(observer);
    }

    public CharSequence getPageTitle(int position){
        return null;
    }

    public void unregisterObserver(DataSetObserver observer){
        observers.unregisterObserver(observer);
    }

    @Deprecated
    public void selectPageView(View container, int position, Object object){
    }

    public float getPageWidth(int position){
        return 1.0F;
    }

    public void selectPage(ViewGroup viewPager, int position, Object object){
        selectPageView(viewPager, position, object);
    }

    /**
     * Takes the adapter's lock and returns at once; the observer argument is never used.
     */
    public void syncObserver(DataSetObserver observer){
        synchronized (this){

            return;
        }
    }

    public void beginUpdate(ViewGroup viewPager){
        beginUpdateView(viewPager);
    }

    public Object createPage(ViewGroup viewPager, int position){
        return createPageView(viewPager, position);
    }

    public abstract boolean isViewFromObject(View view, Object object);

    @Deprecated
    public void destroyPageView(View container, int position, Object object){
        // Throws unless a subclass overrides this or destroyPage, since destroyPage forwards here.
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    public void restoreState(Parcelable state, ClassLoader loader){
    }

    /**
     * Null means the adapter has no state to save.
     */
    public Parcelable saveState(){
        return null;
    }

    public void destroyPage(ViewGroup viewPager, int position, Object object){
        destroyPageView(viewPager, position, object);
    }
}
