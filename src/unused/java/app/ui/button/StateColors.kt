package app.ui.button

import e0.u0_2

/**
 * 通用状态颜色类
 * 统一管理正常、禁用和按压三种状态的颜色
 */
data class StateColors(
    val color: u0_2,
    val colorDisabled: u0_2 = color,
    val colorPressed: u0_2 = color
)
