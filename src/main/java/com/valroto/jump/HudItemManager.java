/*
 * Keeps three decorative items falling across the screen. reset fills the list, and each
 * updateAndDraw call draws every item, moves it by its velocity, and swaps any that leave the
 * screen for a new one. reset must run before updateAndDraw, because the list is created there.
 */
package com.valroto.jump;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.Draw;
import unnamed.SoundManager;

/**
 * 顶部掉落物管理器
 * 在游戏顶部生成和移动装饰性掉落物,出界后重新生成
 * 掉落物图片依次使用 /hud0.png - /hud2.png
 */
public final class HudItemManager {
    private Vector items;          // 掉落物列表
    private int spawnCounter = 0;      // 循环计数器
    private int itemCount = 0;         // 有效数据项数

    /**
     * 初始化/重置掉落物管理器
     * @param initialCount 未使用
     */
    public final void reset(int initialCount) {
        itemCount = 3;

        if (items == null) {
            items = new Vector(3);
        } else {
            items.removeAllElements();
        }
        for (int i = 0; i < itemCount; i++) {
            items.addElement(spawnItem());
        }
    }

    /**
     * 生成新的掉落物
     * @return 新生成的掉落物
     */
    private HudItem spawnItem() {
        // The counter wraps at 100, and the wrap repeats a kind once. At 99 it goes to 100 for
        // kind 1; on the next call it resets to 0 and goes to 1, for kind 1 again.
        if (spawnCounter == 100)
            spawnCounter = 0;

        // Kind is the counter mod 3, which picks /hud0.png to /hud2.png. x keeps 30 pixels from
        // each side, and velY comes from a positive range, so items drift downward.
        return new HudItem(this, ++spawnCounter % 3, Draw.randomInt(30, SoundManager.getInstance().getScreenWidth() - 30), 0, Draw.randomInt(-2, 2), Draw.randomInt(2, 5));
    }

    /**
     * 更新并绘制所有掉落物
     * 移动并绘制掉落物;出界时重新生成
     * @param g 图形上下文
     */
    public final void updateAndDraw(Graphics g) {
        int size = items.size();

        for (int i = 0; i < size; i++) {
            HudItem item = (HudItem) items.elementAt(i);

            // 绘制掉落物
            Draw.drawImage(g, Draw.loadImage("/hud" + item.kind + ".png"), item.posX, item.posY, Graphics.HCENTER | Graphics.VCENTER);

            // 移动
            item.posX += item.velX;
            item.posY += item.velY;

            // 检查是否出界(超出对称区域)
            if( (item.posX < -20 || item.posX > SoundManager.getInstance().getScreenWidth() + 20 || item.posY > SoundManager.getInstance().getScreenHeight() +20 )) {
                // Removing the item shifts the rest left and appends the replacement at the end.
                // i-- revisits the same index, and since size is unchanged, the new item is drawn
                // and moved in this same frame.
                items.removeElement(item);
                i--;
                items.addElement(spawnItem());
            }
        }
    }

}
