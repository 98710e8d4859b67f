/*
 * Declares a final class that has no fields, constructors or methods.
 */
package sdk.android.djit.com.playermanagerandcurrentplaylist;

public final class PlayerUtils {

}
