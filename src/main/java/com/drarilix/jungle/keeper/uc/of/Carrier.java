package com.drarilix.jungle.keeper.uc.of;

/**
 * <ul>
 * 运营商
 * <li>{@link #juzi}: 橘子</li>
 * <li>{@link #yidong}: 移动</li>
 * <li>{@link #none}: 没有设置</li>
 * </ul>
 * 
 * */
public enum Carrier
{
    /**
     * none marks an unset carrier. Settings.carrier currently holds it.
     */
    juzi,

    yidong,

    none
}
