/*
 * Compile-time constants choosing the run mode, carrier, market and yes/no flag.
 */
package com.drarilix.jungle.keeper.uc.of;

/**
 * 用于配置参数．
 */
public class Settings
{
    public final static Mode mode = Mode.None;

     public final  static Carrier carrier = Carrier.none;

     public final static Market market = Market.PassNine;

     public final static Choice flag = Choice.No;
}
