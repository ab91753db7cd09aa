/*
 * Holds one object per bridge service under a BridgeKeys string and returns it by key through
 * getBridge. init builds a fresh registry. It creates the file-storage, shared-preference,
 * security and HTTP objects, stores each in the map, and also registers each with
 * BridgeLifecycleManager. getBridge needs init to have run with no destroy since, because
 * otherwise instance is null.
 */
package com.qualenia.shuila.bridge;

import android.content.Context;

import com.qualenia.shuila.helper.ServiceHelper;
import com.qualenia.shuila.prefs.PrefsManager;
import com.qualenia.shuila.request.NetworkClient;
import com.qualenia.shuila.storage.StoragePaths;

import java.util.HashMap;

public class BridgeRegistry {

	private HashMap<String, Object> bridges;	
	private static BridgeRegistry instance;
	
	private BridgeRegistry() {
		bridges = new HashMap<String, Object>();
	}
	
	/**
	 * initialize the bridge components
	 */
	public static void init(Context context) {
		// Each call replaces the previous registry. Components from an earlier init stay in
		// BridgeLifecycleManager's list unless its onDestroy has run, because register skips only
		// objects that are already in the list by equals.
		instance = new BridgeRegistry();
		instance.registerFileStorageBridge();
		instance.registerSharedPreferenceBridge();
		instance.registerSecurityBridge();
		instance.initServices();
		instance.initContextServices(context);
		instance.registerHttpBridge();
	}
	
	/**
	 * 退出时的回收销毁
	 */
	public static void destroy() {
		// Clears the map and the instance, so any getBridge after this fails with a
		// NullPointerException until init runs again. It does not call onDestroy on the
		// components.
		instance.bridges = null;
		instance = null;
	}
	
	private void registerFileStorageBridge() {
		StoragePaths fs = new StoragePaths();
		bridges.put(BridgeKeys.localFileStorageKey, fs);
		BridgeLifecycleManager.getInstance().register(fs);
	}
	
	private void registerSharedPreferenceBridge() {
		PrefsManager sp = new PrefsManager();
		bridges.put(BridgeKeys.sharedPreferenceKey, sp);
		BridgeLifecycleManager.getInstance().register(sp);
	}

	private void registerHttpBridge() {
		NetworkClient client = new NetworkClient();
		bridges.put(BridgeKeys.httpKey, client);
		BridgeLifecycleManager.getInstance().register(client);
	}

	private void registerSecurityBridge() {
		ServiceHelper sh = new ServiceHelper();
		bridges.put(BridgeKeys.securityKey, sh);
		BridgeLifecycleManager.getInstance().register(sh);
	}

	private void initServices() {
	}
	
	private void initContextServices(Context context) {
	}
	
	private void initOptionalServices() {
	}
	
	/**
	 * 根据相应的已知键返回桥接对象
	 */
	@SuppressWarnings("unchecked")
	public static <V> V getBridge(String key) {
		
		Object object = instance.bridges.get(key);
		if(object == null) {
			// A key with nothing stored, such as userSessionKey, which init never fills, throws
			// here instead of returning null.
			throw new NullPointerException("-no defined bridge-");
		}
		// Unchecked cast, so the caller's target type decides V. For example, reading httpKey into
		// a PrefsManager variable fails with a ClassCastException at the assignment.
		return (V) object;
	}
}
