/*
 * Holds the ad strategy state for the whole app: an integer app status and two untyped maps, one
 * keyed for app ids and one for position info. It also defines the channel codes "bd" and "gdt"
 * that the event reports are tagged with. Setters store whatever they are given: the status is not
 * range-checked, and each map reference is kept as passed, with no copy made here.
 */
package com.oppo.mobad.strategy;

import java.util.Map;

/**
 * 广告策略实体类<br/>
 * appSta:整个APP的状态，STA_IDLE:静止;STA_ACTIVE:活动;STA_PAUSED:暂停;STA_CLOSED:关闭<br/>
 * appIdMap：appId的映射<br/>
 * posInfoEntityMap：广告位详细信息的映射<br/>
 */
public final class AdStrategyEntity extends AdEntity {
	public final static int STA_IDLE = 0;//整个APP静止状态
	/**
	 * Statuses are consecutive: idle 0, active 1, paused 2, closed 3.
	 */
	public final static int STA_ACTIVE = STA_IDLE + 1;//活动状态
	public final static int STA_PAUSED = STA_IDLE + 2;//暂停状态
	public final static int STA_CLOSED = STA_IDLE + 3;//关闭状态

	/**
	 * These codes are passed as the channel argument of every event report from the Baidu and GDT
	 * listeners.
	 */
	public final static String BAIDU_CHANNEL = "bd";//百度渠道代码
	public final static String GDT_CHANNEL = "gdt";//广点通渠道代码

	/**
	 * A new entity starts idle (0) until setAppSta is called.
	 */
	private int appSta = STA_IDLE;
	/**
	 * Raw Map types: key and value types are not checked, and the map stays null until set.
	 */
	private Map appIdMap;
	private Map posInfoEntityMap;
	
	public AdStrategyEntity() {
		super();
	}
	
	public final int getAppSta() {
		return appSta;
	}

	public final void setAppSta(int theAppSta) {
		// Any int is accepted, including values outside 0 to 3.
		this.appSta = theAppSta;
	}

	public final void setAppIdMap(Map theAppIdMap) {
		this.appIdMap = theAppIdMap;
	}

	public final Map getAppIdMap() {
		return appIdMap;
	}

	public final void setPosInfoEntityMap(Map thePosInfoEntityMap) {
		this.posInfoEntityMap = thePosInfoEntityMap;
	}

	public final Map getPosInfoEntityMap() {
		return posInfoEntityMap;
	}

	@Override
	public final String toString() {
		return "AdStrategyEntity{" +
				"appSta=" + appSta +
				", appIdMap=" + appIdMap +
				", posInfoEntityMap=" + posInfoEntityMap +
				'}';
	}
	
}
