package com.elviza.xwkt;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * android-all carries a few old org.apache.http classes (conn.ssl.SSLSocketFactory, scheme.SocketFactory,
 * HttpParams ...) that Robolectric's sandbox prefers to the class path, so httpclient 4.5.14 would run
 * against them and fail on https. This runner loads the whole org.apache.http package from the class path.
 */
public class HttpclientRobolectricTestRunner extends RobolectricTestRunner {
    public HttpclientRobolectricTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http")
                // a sandbox cached for another configuration is told apart by its classes, not its packages
                .doNotAcquireClass("org.apache.http.params.HttpConnectionParams")
                .build();
    }
}
