package lorvivio.derdiedas;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "lorvivio.derdiedas";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "derdiedasgame";
  public static final int VERSION_CODE = 37;
  public static final String VERSION_NAME = "3.7.7";
  public static final String APP = "der die das Game";
}
