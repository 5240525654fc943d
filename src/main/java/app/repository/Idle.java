package app.repository;

/**
 * An ApiResult variant with no data, used through its single INSTANCE.
 */
public final class Idle extends ApiResult {
    public static final Idle INSTANCE = new Idle();
}
