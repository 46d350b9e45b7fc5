/*
 * Holds process-wide SDK settings in one lazily created instance and picks the interface addresses
 * from the test-mode flag; getInstance builds the instance on first use and reset drops it so the
 * next call starts over.
 */
package cn.zenravex.sdkall.frame.config;

public class AppConfig
{
  public static AppConfig instance;
  private boolean testMode;
  private boolean logEnabled;
  
  private AppConfig() {}
  
  public static AppConfig getInstance()
  {
    if (instance == null) {
      instance = new AppConfig();
    }
    return instance;
  }
  
  public void setLogEnabled(boolean isLog)
  {
    this.logEnabled = isLog;
  }
  
  public boolean isTestMode()
  {
    return this.testMode;
  }
  
  public boolean isLogEnabled()
  {
    return this.logEnabled;
  }
  
  public String getSdkUrl()
  {
    return this.testMode ? "http://203.0.113.10:8085/sdkInterface" : "http://api.example/sdkInterface";
  }
  
  public String getErrorUrl()
  {
    return this.testMode ? "http://203.0.113.10:8085/errorInterface" : "http://api.example/errorInterface";
  }
  
  /**
   * After reset, the next getInstance returns a new object with both flags false, while code
   * holding the old reference keeps the old values.
   */
  public void reset()
  {
    instance = null;
  }
}
