package com.MitaZa.Mydead;

import com.MitaZa.Common.CustomService.CustomBootBase;

/**
 * Boot receiver that hands MydeadService to the base class, which starts it.
 */
public class MydeadBoot extends CustomBootBase
{
	/**
	 * Receiver to the boot action execution.
	 */
	public MydeadBoot()
	{
		super(MydeadService.class);
	}
}
