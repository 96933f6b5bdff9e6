package com.talvozo.mtwo;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
