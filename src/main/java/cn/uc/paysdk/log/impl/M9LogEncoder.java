/*
 * An encoder type with no members; LogEncoder declares none either.
 */
package cn.uc.paysdk.log.impl;

import cn.uc.paysdk.log.LogEncoder;

public class M9LogEncoder implements LogEncoder {
}
