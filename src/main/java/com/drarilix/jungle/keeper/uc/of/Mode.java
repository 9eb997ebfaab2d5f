package com.drarilix.jungle.keeper.uc.of;

/**
 * <ul>
 * 运行模式.
 * <li>{@link #Cj}</li>
 * <li>{@link #None} : 没有设置</li>
 * </ul>
 * 
 * */
public enum Mode
{
    Cj,

    /**
     * None marks an unset mode. Settings.mode currently holds it.
     */
    None
}
