/*
 * Names the two sides the bubble layout can draw its arrow on.
 */
package com.example.popmenu;

/**
 * 气泡的样式
 */
public class BubbleStyle {
    /**
     * 小箭头的方向：Up 在上边缘朝上，Down 在下边缘朝下
     */
    public enum ArrowDirection {
        Up, Down
    }
}
