package com.mtk.main;

public class Utils {
	/** Class name of the front activity, recorded by each screen's onCreate. */
	public static String currenClassname;
}
