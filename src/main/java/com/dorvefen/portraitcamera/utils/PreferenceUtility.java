/*
 * Wraps the app's private SharedPreferences file, named after the package, with typed getters and
 * setters. It holds a date string, five editor flags, the OneSignal app id, and ad ids grouped by
 * screen (feature, save, watermark) and by provider. Setters write synchronously with commit, so
 * the value is on disk when the call returns. Getters fall back to an empty string or false when a
 * key was never written. The fetch tasks write ad ids and the interstitial classes read them
 * through separate instances that open the same file.
 */
package com.dorvefen.portraitcamera.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtility {

  public Context context;
  SharedPreferences sharedPreferences;

  /**
   * These fields hold preference key names, not the stored values.
   */
  String comman_date = "comman_date";


  // Preference keys; each value needs its own key so they don't overwrite each other
  String onesignal_Appid = "onesignal_Appid";

  String callAPi_facebook = "callAPi_facebook";
  String callAPi_google = "callAPi_google";

  String save_facebook = "save_facebook";
  String save_google = "save_google";

  String waterMark_facebook = "waterMark_facebook";
  String waterMark_google = "waterMark_google";

  /**
   * Defaults returned by the flag getters when their key has not been set; the setters never
   * change these fields.
   */
  Boolean adjustFlag    = false;
  Boolean effectFlag    = false;
  Boolean overLayFlag   = false;
  Boolean stickerFlag   = false;
  Boolean fontFlag      = false;





  public PreferenceUtility(Context context) {
    this.context = context;
    sharedPreferences = context.getSharedPreferences(context
            .getPackageName(), Context.MODE_PRIVATE);
  }

  /**
   * Removes every key, including ad ids and flags, so all getters return their defaults until
   * values are fetched or set again.
   */
  public void clear() {
    sharedPreferences.edit().clear().commit();

  }

  public void setComman_date(String comman_date1) {
    sharedPreferences.edit().putString(comman_date, comman_date1).commit();
  }

  public String getComman_date() {
    return sharedPreferences.getString(comman_date, "");
  }



  /**
   * The key for this flag is the literal adjustFlage, so any code reading this preference directly
   * must use that exact spelling.
   */
  public void setAdjustFlag(Boolean data){
    sharedPreferences.edit().putBoolean("adjustFlage",data).commit();
  }
  public Boolean getAdjustFlag(){
    return sharedPreferences.getBoolean("adjustFlage",adjustFlag);
  }


  public void setEffectFlag(Boolean data){
    sharedPreferences.edit().putBoolean("effectFlag",data).commit();
  }
  public Boolean getEffectFlag(){
    return sharedPreferences.getBoolean("effectFlag",effectFlag);
  }

  public void setOverLayFlag(Boolean data){
    sharedPreferences.edit().putBoolean("overLayFlag",data).commit();
  }
  public Boolean getOverLayFlag(){
    return sharedPreferences.getBoolean("overLayFlag",overLayFlag);
  }
  public void setStickerFlag(Boolean data){
    sharedPreferences.edit().putBoolean("stickerFlag",data).commit();
  }
  public Boolean getStickerFlag(){
    return sharedPreferences.getBoolean("stickerFlag",stickerFlag);
  }


  public void setFontFlag(Boolean data){
    sharedPreferences.edit().putBoolean("fontFlag",data).commit();
  }
  public Boolean getFontFlag(){
    return sharedPreferences.getBoolean("fontFlag",fontFlag);
  }




  public void setCallAPi_facebook(String callAPi_facebook) {
    // this. selects the key field because the parameter shadows it; without it the value would be
    // stored under itself as the key.
    sharedPreferences.edit().putString(this.callAPi_facebook, callAPi_facebook).commit();
  }

  public String getCallAPi_facebook() {
    return sharedPreferences.getString(callAPi_facebook, "");
  }

  public void setCallAPi_google(String callAPi_google) {
    sharedPreferences.edit().putString(this.callAPi_google, callAPi_google).commit();
  }

  public String getCallAPi_google() {
    return sharedPreferences.getString(callAPi_google, "");
  }





  public void setSave_facebook(String save_facebook) {
    sharedPreferences.edit().putString(this.save_facebook, save_facebook).commit();
  }

  public String getSave_facebook() {
    return sharedPreferences.getString(save_facebook, "");
  }

  public void setSave_google(String save_google) {
    sharedPreferences.edit().putString(this.save_google, save_google).commit();
  }

  public String getSave_google() {
    return sharedPreferences.getString(save_google, "");
  }



  public void setWaterMark_facebook(String waterMark_facebook) {
    sharedPreferences.edit().putString(this.waterMark_facebook, waterMark_facebook).commit();
  }

  public String getWaterMark_facebook() {
    return sharedPreferences.getString(waterMark_facebook, "");
  }

  public void setWaterMark_google(String waterMark_google) {
    sharedPreferences.edit().putString(this.waterMark_google, waterMark_google).commit();
  }

  public String getWaterMark_google() {
    return sharedPreferences.getString(waterMark_google, "");
  }

  public String getOnesignal_Appid() {
    return sharedPreferences.getString(onesignal_Appid, "");
  }


  public void setOnesignal_Appid(String onesignal_Appid) {
    sharedPreferences.edit().putString(this.onesignal_Appid, onesignal_Appid).commit();
  }

}
