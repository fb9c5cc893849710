package unnamed;

/** What a SchemeRouter route starts from: the activity in front. */
public class RouteParamsProvider {
    private static final RouteParamsProvider instance = new RouteParamsProvider();

    public static RouteParamsProvider getInstance() {
        return instance;
    }

    public Object getRouteParams() {
        return AppHolder.getInstance().getCurrent();
    }
}
