/*
 * Two-valued enum for yes/no switches, such as Settings.flag.
 */
package com.drarilix.jungle.keeper.uc.of;

/**
 * 是或者否
 * */
public enum Choice
{
    Yes,

    No;
}
