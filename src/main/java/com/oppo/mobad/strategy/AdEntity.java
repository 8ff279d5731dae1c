package com.oppo.mobad.strategy;

/**
 * 广告策略实体类的基类
 */
public abstract class AdEntity {

}
