/*
 * Java side of a bridge to native code. Each wrapper packs its arguments into a fresh GoBuffer and
 * calls a matching private native method with it. The native side reads those arguments and writes
 * its results into the same buffer. The wrapper then reads the results out in a fixed order and
 * frees the buffer. The Java and native sides must therefore agree on the order and type of every
 * field. Four calls take no arguments and return nothing, so they are declared native directly and
 * use no buffer.
 */
package weldaNor.IosUiProcessFrameworkEntryPoint;

import kmgGajLib.GoBuffer;

public final class UiProcessApi {
	static {
		GoBuffer.init();
	}
	/**
	 * These calls pass nothing and return nothing, so they skip the buffer.
	 */
	public static native void goForOcBecomeActivity();
	public static native void goForOcBecomeInactivity();
	public static native void FcGoApiUpdateUserInfo();
	private static native void kmgGaoc_java_ChooseServerGetCountryName(GoBuffer _buf);
	/**
	 * The shared pattern works like this: ip is written as the only input, and the native side
	 * writes the country name into the same buffer. readString then copies the name into a Java
	 * String before free releases the buffer.
	 */
	public static String ChooseServerGetCountryName(String ip){
		GoBuffer _buf = new GoBuffer();
		_buf.writeString(ip);
		kmgGaoc_java_ChooseServerGetCountryName(_buf);
		String _ret = _buf.readString();
		_buf.free();
		return _ret;
	}
	private static native void kmgGaoc_java_goForOcChooseServerSetName(GoBuffer _buf);
	public static void goForOcChooseServerSetName(String name){
		GoBuffer _buf = new GoBuffer();
		_buf.writeString(name);
		kmgGaoc_java_goForOcChooseServerSetName(_buf);
		_buf.free();
	}
	private static native void kmgGaoc_java_goForOcChooseServerGetName(GoBuffer _buf);
	public static String goForOcChooseServerGetName(){
		GoBuffer _buf = new GoBuffer();
		kmgGaoc_java_goForOcChooseServerGetName(_buf);
		String _ret = _buf.readString();
		_buf.free();
		return _ret;
	}
	private static native void kmgGaoc_java_InitStep1(GoBuffer _buf);
	public static String InitStep1(){
		GoBuffer _buf = new GoBuffer();
		kmgGaoc_java_InitStep1(_buf);
		String _ret = _buf.readString();
		_buf.free();
		return _ret;
	}
	private static native void kmgGaoc_java_IsNotFirstInstallGet(GoBuffer _buf);
	/**
	 * The boolean result comes back through readBool. The TCP protocol flag uses the same get/set
	 * split, where the setter writes one bool and reads nothing back.
	 */
	public static boolean IsNotFirstInstallGet(){
		GoBuffer _buf = new GoBuffer();
		kmgGaoc_java_IsNotFirstInstallGet(_buf);
		boolean _ret = _buf.readBool();
		_buf.free();
		return _ret;
	}
	/**
	 * A set-only call with no argument, so no buffer is created.
	 */
	public static native void IsNotFirstInstallSetTrue();
	private static native void kmgGaoc_java_IsUseTcpAsVpnProtocolGet(GoBuffer _buf);
	public static boolean IsUseTcpAsVpnProtocolGet(){
		GoBuffer _buf = new GoBuffer();
		kmgGaoc_java_IsUseTcpAsVpnProtocolGet(_buf);
		boolean _ret = _buf.readBool();
		_buf.free();
		return _ret;
	}
	private static native void kmgGaoc_java_IsUseTcpAsVpnProtocolSet(GoBuffer _buf);
	public static void IsUseTcpAsVpnProtocolSet(boolean is){
		GoBuffer _buf = new GoBuffer();
		_buf.writeBool(is);
		kmgGaoc_java_IsUseTcpAsVpnProtocolSet(_buf);
		_buf.free();
	}
	private static native void kmgGaoc_java_GetRandomShowKey(GoBuffer _buf);
	public static String GetRandomShowKey(){
		GoBuffer _buf = new GoBuffer();
		kmgGaoc_java_GetRandomShowKey(_buf);
		String _ret = _buf.readString();
		_buf.free();
		return _ret;
	}
	private static native void kmgGaoc_java_GetCurrentVersion(GoBuffer _buf);
	/**
	 * The numeric result is read with readInt and kept as a long, while the list decoder below
	 * casts its readInt value to int.
	 */
	public static long GetCurrentVersion(){
		GoBuffer _buf = new GoBuffer();
		kmgGaoc_java_GetCurrentVersion(_buf);
		long _ret = _buf.readInt();
		_buf.free();
		return _ret;
	}
	private static native void kmgGaoc_java_GetCurrentVersion1(GoBuffer _buf);
	public static String GetCurrentVersion1(){
		GoBuffer _buf = new GoBuffer();
		kmgGaoc_java_GetCurrentVersion1(_buf);
		String _ret = _buf.readString();
		_buf.free();
		return _ret;
	}
	private static native void kmgGaoc_java_GetCurrentVersionDetail(GoBuffer _buf);
	public static String GetCurrentVersionDetail(){
		GoBuffer _buf = new GoBuffer();
		kmgGaoc_java_GetCurrentVersionDetail(_buf);
		String _ret = _buf.readString();
		_buf.free();
		return _ret;
	}
	/**
	 * Plain result holder filled by the unmarshal helper. NameList holds the decoded names, and
	 * Error carries the string the native side writes after them.
	 */
	public static class GoForOcChooseServerGetNameListNameListResponse{
		public String[] NameList;
		public String Error;
	}
	private static native void kmgGaoc_java_goForOcChooseServerGetNameList(GoBuffer _buf);
	/**
	 * The response object is created before unmarshalling, so the helper can fill its fields in
	 * place.
	 */
	public static GoForOcChooseServerGetNameListNameListResponse goForOcChooseServerGetNameList(){
		GoBuffer _buf = new GoBuffer();
		kmgGaoc_java_goForOcChooseServerGetNameList(_buf);
		GoForOcChooseServerGetNameListNameListResponse _ret = new GoForOcChooseServerGetNameListNameListResponse();
		_kmgGaoc_Unmarshal_GoForOcChooseServerGetNameListNameListResponse(_buf,_ret);
		_buf.free();
		return _ret;
	}
	/**
	 * Reads a count first, then that many strings, then one error string, which must match the
	 * native side's write order. For a count of 3 the buffer holds int 3, three name strings, then
	 * the error string. A count of 0 yields an empty array, not null.
	 */
	private static void _kmgGaoc_Unmarshal_GoForOcChooseServerGetNameListNameListResponse(GoBuffer _buf,GoForOcChooseServerGetNameListNameListResponse _t){
		int _NameListLen = (int)_buf.readInt();
		String[] _NameList = new String[_NameListLen];
		for (int _i2 = 0 ; _i2 < _NameListLen ; _i2++){
			String _Ielem = _buf.readString();
			_NameList[_i2] = _Ielem;
		}
		_t.NameList = _NameList;
		String _Error = _buf.readString();
		_t.Error = _Error;
	}
	private static native void kmgGaoc_java_flsv5Add1(GoBuffer _buf);
	/**
	 * The flsv5Add1, flsv5Add2 and flsv5Add3 calls differ only in how many strings they write, in
	 * argument order, and none reads a result.
	 */
	public static void flsv5Add1(String arg1){
		GoBuffer _buf = new GoBuffer();
		_buf.writeString(arg1);
		kmgGaoc_java_flsv5Add1(_buf);
		_buf.free();
	}
	private static native void kmgGaoc_java_flsv5Add2(GoBuffer _buf);
	public static void flsv5Add2(String arg1,String arg2){
		GoBuffer _buf = new GoBuffer();
		_buf.writeString(arg1);
		_buf.writeString(arg2);
		kmgGaoc_java_flsv5Add2(_buf);
		_buf.free();
	}
	private static native void kmgGaoc_java_flsv5Add3(GoBuffer _buf);
	public static void flsv5Add3(String arg1,String arg2,String arg3){
		GoBuffer _buf = new GoBuffer();
		_buf.writeString(arg1);
		_buf.writeString(arg2);
		_buf.writeString(arg3);
		kmgGaoc_java_flsv5Add3(_buf);
		_buf.free();
	}
	private static native void kmgGaoc_java_flsv5AddAdShowL1(GoBuffer _buf);
	public static void flsv5AddAdShowL1(String adType,String adReason,String[] readyPlatformList){
		GoBuffer _buf = new GoBuffer();
		_buf.writeString(adType);
		_buf.writeString(adReason);
		// A null list is written as length 0, so the native side cannot tell it from an empty
		// list. Otherwise each element string follows the length.
		if(readyPlatformList != null){
			_buf.writeInt(readyPlatformList.length);
			for(String _Ielem:readyPlatformList){
				_buf.writeString(_Ielem);
			}
		}else{
			_buf.writeInt(0);
		}
		kmgGaoc_java_flsv5AddAdShowL1(_buf);
		_buf.free();
	}
	private static native void kmgGaoc_java_FcGoApiInitDeviceTokenMap(GoBuffer _buf);
	public static void FcGoApiInitDeviceTokenMap(String DeviceToken){
		GoBuffer _buf = new GoBuffer();
		_buf.writeString(DeviceToken);
		kmgGaoc_java_FcGoApiInitDeviceTokenMap(_buf);
		_buf.free();
	}
	private static native void kmgGaoc_java_FcGoApiFrontFeedbackAddFromUser(GoBuffer _buf);
	public static String FcGoApiFrontFeedbackAddFromUser(String UserInput){
		GoBuffer _buf = new GoBuffer();
		_buf.writeString(UserInput);
		kmgGaoc_java_FcGoApiFrontFeedbackAddFromUser(_buf);
		String _ret = _buf.readString();
		_buf.free();
		return _ret;
	}
	private static native void kmgGaoc_java_GetClientIp(GoBuffer _buf);
	public static String GetClientIp(){
		GoBuffer _buf = new GoBuffer();
		kmgGaoc_java_GetClientIp(_buf);
		String _ret = _buf.readString();
		_buf.free();
		return _ret;
	}
	private static native void kmgGaoc_java_FcGoApiGetClientId(GoBuffer _buf);
	public static String FcGoApiGetClientId(){
		GoBuffer _buf = new GoBuffer();
		kmgGaoc_java_FcGoApiGetClientId(_buf);
		String _ret = _buf.readString();
		_buf.free();
		return _ret;
	}
	private static native void kmgGaoc_java_FcGoApiGetClientHasReadFeedback(GoBuffer _buf);
	public static boolean FcGoApiGetClientHasReadFeedback(){
		GoBuffer _buf = new GoBuffer();
		kmgGaoc_java_FcGoApiGetClientHasReadFeedback(_buf);
		boolean _ret = _buf.readBool();
		_buf.free();
		return _ret;
	}
	private static native void kmgGaoc_java_FcGoApiShouldShowRateUs(GoBuffer _buf);
	public static boolean FcGoApiShouldShowRateUs(){
		GoBuffer _buf = new GoBuffer();
		kmgGaoc_java_FcGoApiShouldShowRateUs(_buf);
		boolean _ret = _buf.readBool();
		_buf.free();
		return _ret;
	}
	private static native void kmgGaoc_java_FLFUploadImgToServer(GoBuffer _buf);
	public static String FLFUploadImgToServer(String imageUrl){
		GoBuffer _buf = new GoBuffer();
		_buf.writeString(imageUrl);
		kmgGaoc_java_FLFUploadImgToServer(_buf);
		String _ret = _buf.readString();
		_buf.free();
		return _ret;
	}
	private static native void kmgGaoc_java_NameContain(GoBuffer _buf);
	/**
	 * The native side reads the two strings in the order written, so supers must come before sub.
	 * The answer comes back as one bool.
	 */
	public static boolean NameContain(String supers,String sub){
		GoBuffer _buf = new GoBuffer();
		_buf.writeString(supers);
		_buf.writeString(sub);
		kmgGaoc_java_NameContain(_buf);
		boolean _ret = _buf.readBool();
		_buf.free();
		return _ret;
	}
	private static native void kmgGaoc_java_GetChoosedClusterName(GoBuffer _buf);
	public static String GetChoosedClusterName(){
		GoBuffer _buf = new GoBuffer();
		kmgGaoc_java_GetChoosedClusterName(_buf);
		String _ret = _buf.readString();
		_buf.free();
		return _ret;
	}
	private static native void kmgGaoc_java_FcGoApiGetImageUploadUrl(GoBuffer _buf);
	public static String FcGoApiGetImageUploadUrl(){
		GoBuffer _buf = new GoBuffer();
		kmgGaoc_java_FcGoApiGetImageUploadUrl(_buf);
		String _ret = _buf.readString();
		_buf.free();
		return _ret;
	}
	private static native void kmgGaoc_java_FcGoApiGetImageUploadUrlAndroid(GoBuffer _buf);
	public static String FcGoApiGetImageUploadUrlAndroid(){
		GoBuffer _buf = new GoBuffer();
		kmgGaoc_java_FcGoApiGetImageUploadUrlAndroid(_buf);
		String _ret = _buf.readString();
		_buf.free();
		return _ret;
	}
	private static native void kmgGaoc_java_FcGoApiGetFeedbackUrl(GoBuffer _buf);
	public static String FcGoApiGetFeedbackUrl(){
		GoBuffer _buf = new GoBuffer();
		kmgGaoc_java_FcGoApiGetFeedbackUrl(_buf);
		String _ret = _buf.readString();
		_buf.free();
		return _ret;
	}
}
