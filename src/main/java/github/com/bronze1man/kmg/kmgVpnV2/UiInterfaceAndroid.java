/*
 * UI-facing facade over the generated bridge. Connection commands and status queries forward
 * directly to LayerVpnSyscall_android__Gen. Init and InitEmpty register the UI callbacks with
 * LayerVpnSyscallAndroidService. The string constants are the values these calls and callbacks
 * report.
 */
package github.com.bronze1man.kmg.kmgVpnV2;

//UI 接口
public final class UiInterfaceAndroid {
	/**
	 * Status strings reported through OnStatusChange and returned by GetCurrentStatus.
	 */
	public final static String DisConnected = "DisConnected";
    public final static String Connecting = "Connecting";
    public final static String DisConnecting ="DisConnecting";
    public final static String Connected = "Connected";
	/**
	 * The four values OnPreConnect can receive. They tell apart a connect or disconnect that is
	 * part of a reconnect from one done on its own.
	 */
	public final static String OnPreConnectInReconnect = "OnPreConnectInReconnect";
	public final static String OnPreDisconnectInReconnect = "OnPreDisconnectInReconnect";
	public final static String OnPreConnectAsSingle = "OnPreConnectAsSingle";
	public final static String OnPreDisconnectAsSingle = "OnPreDisconnectAsSingle";
    public interface ConnectRequestInterface{
        //连接状态改变时的回调
        void OnStatusChange(String status);
        //出现错误时的回调
        void OnError(String errorMsg);
        /*
        连接准备阶段的回调
        取值为 OnPreConnectInReconnect, OnPreDisconnectInReconnect,
        OnPreConnectAsSingle, OnPreDisconnectAsSingle
         */
        void OnPreConnect(String str);
    }
    
    //初始化
    static public void Init(ConnectRequestInterface connectRequestInterface){
        LayerVpnSyscallAndroidService.Init(connectRequestInterface);
    }
    static public void InitEmpty(){
        // Registers callbacks that ignore every event, for callers that have nothing to update.
        LayerVpnSyscallAndroidService.Init(new ConnectRequestInterface() {
            @Override
            public void OnStatusChange(String status) {
            	
            }
    
            @Override
            public void OnError(String errorMsg) {

            }
    
            @Override
            public void OnPreConnect(String str) {

            }
        });
    }
    static public void Connect(){
        LayerVpnSyscall_android__Gen.Connect();
    }
    static public void DisConnect(){
        LayerVpnSyscall_android__Gen.DisConnect();
    }

    static public void ToggleConnect(){
        LayerVpnSyscall_android__Gen.ToggleConnect();
    }
    static public void Reconnect(){
        LayerVpnSyscall_android__Gen.Reconnect();
    }
    //返回秒
    static public long GetUptimeSecond(){
        // Passes the native uptime value through unchanged, so the seconds unit depends on what
        // the native side reports.
        return LayerVpnSyscall_android__Gen.GetUptimeDurationInt();
    }
    //返回当前状态
    static public String GetCurrentStatus(){
        return LayerVpnSyscall_android__Gen.GetCurrentStatusAndroid();
    }
    static public String GetLastServerIpString() {
    	return LayerVpnSyscall_android__Gen.GetLastServerIpString();
    }
    /** 
	 * 通知nativeLib停止准备阶段的事件
	 */	
	static public void OnPreEventStop(){
		// Forwards straight to the native method with no arguments and no result.
		LayerVpnSyscall_android__Gen.kmgVpnV2JavaPreEventStop();
	}
	
	/**
	 * 设置errorMsg给nativeLib
	 * @param errorMsg
	 */
	static public void OnPreEventSetErrorMsg(String errorMsg){
		// The generated wrapper packs errorMsg into a GoBuffer before the native call.
		LayerVpnSyscall_android__Gen.kmgVpnV2JavaOnPreEventSetErrorMsg(errorMsg);
	}
}
