package file.viewer.appcompany.manager;

/**
 * Keeps the thumbnail cache alive while the pages' views are recreated.
 */
public class RetainCache {
    private static RetainCache retainCache;

    public Cache mRetainedCache;

    public static synchronized RetainCache getOrCreateRetainableCache() {
        if (retainCache == null) {
            retainCache = new RetainCache();
        }
        return retainCache;
    }
}
