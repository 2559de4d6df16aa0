/*
 * Plain record of one falling HUD item: its position, image kind and per-frame velocity, which
 * HudItemManager moves and redraws.
 */
package com.valroto.jump;

final class HudItem {
    int posX = 0;
    int posY = 0;
    int kind = 0;
    int velX = 0;
    int velY = 0;

    HudItem(HudItemManager mgr, int kind, int x, int y, int vx, int vy) {
        this.posX = x;
        this.posY = 0;
        this.kind = kind;
        this.velX = vx;
        this.velY = vy;
    }
}
