package com.drarilix.jungle.keeper.uc.of;

/**
 * <ul>
 * 市场类型
 * <li>{@link #Gfan} : GFAN市场</li>
 * <li>{@link #MM} : MM市场</li>
 * <li>{@link #Dangle} : Dangle市场</li>
 * <li>{@link #MEIZU} : Meizu市场</li>
 * <li>{@link #TheNine} : TheNine市场</li>
 * <li>{@link #PassNine} : PassNine市场</li>
 * <li>{@link #None} : 没有设置</li>
 * </ul>
 * 
 * */
public enum Market
{
    TheNine,

    Dangle,

    Gfan,

    MEIZU,

    MM,

    /**
     * Settings.market selects PassNine. Reordering constants changes their ordinal() and compareTo
     * results.
     */
    PassNine,

    None;
}
