/*
 * Two member-less interfaces that only extend SplashBase, one for a splash spec and one for its
 * builder.
 */
package unnamed;

public interface SplashSpec extends SplashBase {

    interface SplashSpecBuilder extends SplashBase {

    }
}
