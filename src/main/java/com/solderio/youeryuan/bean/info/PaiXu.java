/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.solderio.youeryuan.bean.info;

public class PaiXu {
}
