package app.ui.button

import androidx.compose.ui.graphics.Color

/**
 * 通用状态颜色类
 * 统一管理正常、禁用和按压三种状态的颜色
 */
data class StateColors(
    val color: Color,
    val colorDisabled: Color = color,
    val colorPressed: Color = color
)
