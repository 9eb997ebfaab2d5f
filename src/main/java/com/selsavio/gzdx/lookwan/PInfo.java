package com.selsavio.gzdx.lookwan;

/**
 * An installed app as listed in UserInformation's apps; GameInfor sends that list empty.
 */
public class PInfo {
}
