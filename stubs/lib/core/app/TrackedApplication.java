// Stand-in for the analytics-enabled Application type of the app's shared library (an analytics
// service, which this build does not rebuild). The app's Application is not one.
package lib.core.app;

public interface TrackedApplication {

	Object getTracker();
}
