/*
 * Supplies the visibility calculator with activatable items by ListView position, plus a count
 * that is checked before each scan.
 */
package com.solderio.youeryuan.calculator.visibility.scroll;

import com.solderio.youeryuan.calculator.visibility.items.ListItem;

/**
 * 给可见度计算器提供列表条目
 */
public interface ItemsProvider {

    /**
     * @param position 条目在ListView里的位置（含头部）
     * @return 该位置上能被激活的条目，没有则为null
     */
    ListItem getListItem(int position);

    int listItemSize();
}
