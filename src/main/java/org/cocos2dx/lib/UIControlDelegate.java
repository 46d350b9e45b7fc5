/*
 * Static entry points that forward login, account, web and user center requests to
 * Cocos2dxActivity.defaultActivity, returning some strings as byte arrays. Every method is static
 * synchronized, so all calls share the class lock and run one at a time. Text measurement requests
 * arrive as JSON strings, are parsed with a Jackson ObjectMapper and handed to Cocos2dxBitmap.
 * They are answered as an int or as a JSON string built by concatenation. defaultActivity must be
 * set before any forwarding method runs.
 */
package org.cocos2dx.lib;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.ObjectMapper;

public class UIControlDelegate {
	public static synchronized void onBuyGoldButtonClicked(String appInfo){    
    	Cocos2dxActivity.defaultActivity.onBuyGoldButtonClicked(appInfo);
    }
    
    public static synchronized void onLoginButtonClicked(){
    	Cocos2dxActivity.defaultActivity.onLoginButtonClicked();
    }
    
    /**
     * Encodes with the platform default charset, unlike the account, nickname and session getters
     * below, which force UTF-8.
     */
    public static synchronized byte[] onGetChannel(){
    	return Cocos2dxActivity.defaultActivity.getChannel().getBytes();
    }
    
    public static synchronized byte[] onGetGeTuiClient(){
    	return Cocos2dxActivity.defaultActivity.onGetGeTuiClient().getBytes();
    }
    
    public static synchronized void ControlShowCenter(int ctpos){
    	Cocos2dxActivity.defaultActivity.showCenter(ctpos);
    }
    
    public static synchronized void ControlHideCenter(){
    	Cocos2dxActivity.defaultActivity.hideCenter();
    }
    
    public static synchronized void ControlLogout(int showLoginWindow){
    	Cocos2dxActivity.defaultActivity.logout(showLoginWindow);
    }
    
    public static synchronized void ControlSwitchAccount(){
    	Cocos2dxActivity.defaultActivity.switchAccount();
    }
    
    public static synchronized boolean ControlIsLogined(){
    	return Cocos2dxActivity.defaultActivity.isLogined();
    }
    
    /**
     * The checked exception is declared because the charset is named by a string.
     */
    public static synchronized byte[] ControlGetAccount() throws UnsupportedEncodingException{
    	return Cocos2dxActivity.defaultActivity.getAccount().getBytes("UTF8");
    }
    
    public static synchronized byte[] ControlGetNickName() throws UnsupportedEncodingException{
    	return Cocos2dxActivity.defaultActivity.getNickName().getBytes("UTF8");
    }
    
    public static synchronized byte[] ControlGetSessionID() throws UnsupportedEncodingException{
    	return Cocos2dxActivity.defaultActivity.getSessionID().getBytes("UTF8");
    }
    
    public static synchronized void ControlSetAccount(String account){
    	Cocos2dxActivity.defaultActivity.setAccount(account);
    }
    
    public static synchronized void ControlSetNickName(String nickName){
    	Cocos2dxActivity.defaultActivity.setNickName(nickName);
    }
    
    public static synchronized void ControlSetSessionID(String sessionID){
    	Cocos2dxActivity.defaultActivity.setSessionID(sessionID);
    }
    
    public static synchronized int ControlLoginWeb(String param){
    	return Cocos2dxActivity.defaultActivity.loginWeb(param);
    }
    
    public static synchronized int ControlShareToWeb(String param){
    	return Cocos2dxActivity.defaultActivity.shareToWeb(param);
    }
    
    public static synchronized int ControlLogoutWeb(){
    	return Cocos2dxActivity.defaultActivity.logoutWeb();
    }
    
    /**
     * Parses the request, asks Cocos2dxBitmap to break pString into lines, and returns a JSON
     * object with lineNum, lastLineOffset and line1..lineN. Only readTree throws the caught
     * exceptions, so a parse failure returns the default {"lineNum": 0} unchanged.
     */
    public static synchronized String CalcuLinesByStr(String param){
    	ObjectMapper mapper = new ObjectMapper();
    	String returnParam = "{\"lineNum\": 0}";
    	try {
			JsonNode nodepoints = mapper.readTree(param);
			String pString = nodepoints.path("pString").getTextValue();
			String pFontName = nodepoints.path("pFontName").getTextValue();
			// Integer fields that are absent from the request read as 0 through path().
			int pFontSize = nodepoints.path("pFontSize").getIntValue();
			int pAlignment = nodepoints.path("pAlignment").getIntValue();
			int pWidth = nodepoints.path("pWidth").getIntValue();
			int pWidthOffset = nodepoints.path("pWidthOffset").getIntValue();
			int pHeight = nodepoints.path("pHeight").getIntValue();					
			String[] strLine = Cocos2dxBitmap.checkStringLines(pString, pFontName, pFontSize, pAlignment, pWidth, pWidthOffset, pHeight);
			
			int lineNum = strLine.length;
			// The object is left open so the offset and line entries can be appended before the
			// closing brace is added after the loop.
			returnParam = "{\"lineNum\":"+String.valueOf(lineNum);
			// Only the last line is measured. Its width is reported when it is narrower than
			// pWidth, and 0 otherwise. For example, lines "ab" and "cd" with offset 40 and pWidth
			// 100 give {"lineNum":2,"lastLineOffset":40,"line1":"ab","line2":"cd"}.
			int offset = Cocos2dxBitmap.caluWidthOffset(strLine[lineNum-1], pFontName, pFontSize, pAlignment);
			if(offset < pWidth){
				returnParam += ",\"lastLineOffset\":"+String.valueOf(offset);
			}else{
				returnParam += ",\"lastLineOffset\": 0";
			}
			// Keys are numbered from 1, so strLine[0] becomes line1.
			for(int i=0;i<lineNum;i++){
				// escape backslashes and quotes so the line stays a valid JSON string
				String escapedLine = strLine[i] == null ? null : strLine[i].replace("\\", "\\\\").replace("\"", "\\\"");
				returnParam += ",\"line"+String.valueOf(i+1)+"\":\""+escapedLine+"\"";
			}
			returnParam += "}";
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return returnParam;
    }
    
    /**
     * Only the font fields come from the JSON, and the text to measure is passed as a separate
     * argument. Returns -1 when the JSON cannot be read.
     */
    public static synchronized int GetStrWidth(String param, String pString){
    	ObjectMapper mapper = new ObjectMapper();
    	try {
			JsonNode nodepoints = mapper.readTree(param);
			String pFontName = nodepoints.path("pFontName").getTextValue();
			int pFontSize = nodepoints.path("pFontSize").getIntValue();
			int pAlignment = nodepoints.path("pAlignment").getIntValue();			
			return Cocos2dxBitmap.getStrWidth(pString, pFontName, pFontSize, pAlignment);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return -1;
    }
    
    /**
     * Height depends only on font name, size and alignment, not on any text. A return of -1 means
     * parsing failed.
     */
    public static synchronized int GetStrHeight(String param){
    	ObjectMapper mapper = new ObjectMapper();
    	try {
			JsonNode nodepoints = mapper.readTree(param);
			String pFontName = nodepoints.path("pFontName").getTextValue();
			int pFontSize = nodepoints.path("pFontSize").getIntValue();
			int pAlignment = nodepoints.path("pAlignment").getIntValue();			
			return Cocos2dxBitmap.getStrHeight(pFontName, pFontSize, pAlignment);
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return -1;
    }
    
    public static synchronized void OpenUrl(String url){
    	Cocos2dxActivity.defaultActivity.openUrl(url);
    }
    
    /**
     * Role details pass straight through to the activity's commitUserInfo in the same argument
     * order.
     */
    public static synchronized void CommitUserInfo(int infoType, int roleCTime, String roleName, int roleLevel, int zoneId,
			String zoneName){
    	Cocos2dxActivity.defaultActivity.commitUserInfo(infoType, roleCTime, roleName, roleLevel, zoneId, zoneName);
    }
}
