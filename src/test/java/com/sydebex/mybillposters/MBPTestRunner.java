/*
 * Robolectric's own runner with one change to which classes its sandbox class loader takes over;
 * every test class here names it in @RunWith.
 */
package com.sydebex.mybillposters;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric, with org.apache.http taken whole from the Apache HttpClient library (listed before
 * android-all in the pom) and not partly from the few legacy classes android-all still carries,
 * whose SSLSocketFactory HttpClient can't use for https.
 */
public class MBPTestRunner extends RobolectricTestRunner {

	public MBPTestRunner(Class<?> aTestClass) throws InitializationError {
		super(aTestClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod aMethod) {
		// Classes under this prefix are left to the parent class loader, so they come unchanged
		// from the test class path and not through the sandbox.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(aMethod))
				.doNotAcquirePackage("org.apache.http.").build();
	}
}
