package biz.norlezo.cloudsee.dingding;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
