/* Stand-in for the GrowingIO SDK's @Instrumented marker: marks the methods whose calls the SDK tracks. */
package com.growingio.android.sdk.instrumentation;

public @interface Instrumented {
}
