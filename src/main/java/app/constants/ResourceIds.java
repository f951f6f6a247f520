package app.constants;

public final class ResourceIds
{
    // Generated Android resource id
    public final static int resourceId;
    static {
        // Set in a static block, so it is not a compile-time constant that gets inlined into
        // callers.
        resourceId = 2131558443;
    }

}
