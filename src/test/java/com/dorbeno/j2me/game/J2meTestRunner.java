/*
 * Runs JUnit tests in Robolectric's sandbox and also loads javax.microedition classes through the
 * sandbox class loader. Test classes name it in RunWith.
 */
package com.dorbeno.j2me.game;

import java.util.ArrayList;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric leaves every javax class to the JVM; the J2ME layer (javax.microedition) is this
 * program's own Android code, so it must be loaded inside the Android sandbox.
 */
public class J2meTestRunner extends RobolectricTestRunner
{
	public J2meTestRunner(Class<?> testClass) throws InitializationError
	{
		super(testClass);
	}

	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method)
	{
		// Copies every setting of the default configuration, so that only the acquire rule
		// changes.
		InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
		return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods, new ArrayList<String>(b.instrumentedPackages),
				b.instrumentedClasses, b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument, b.packagesToNotInstrument,
				b.classesToNotInstrumentRegex)
		{
			public boolean shouldAcquire(String name)
			{
				// Matching classes are loaded by the sandbox and so see the Android classes it
				// provides. All other classes follow the default rule.
				return name.startsWith("javax.microedition.") || super.shouldAcquire(name);
			}
		};
	}
}
