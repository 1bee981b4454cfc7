/*
 * Shows a full-screen prompt offering the bought version of the game with two buttons, over a
 * darkened backdrop. Images are loaded on open and released on close; choosing either button goes
 * on to the game over dialog, with the buy button first asking the platform to open the store
 * page.
 */
package com.dorbeno.j2me.game;

import com.dorbeno.j2me.lib.gfx.BaseScreen;
import com.dorbeno.j2me.lib.gfx.ImageSequence;
import com.dorbeno.j2me.lib.gfx.ImageSet;
import com.dorbeno.j2me.lib.gui.control.ControlHandler;
import com.dorbeno.j2me.lib.gui.control.GuiControl;
import com.dorbeno.j2me.lib.gui.image.IconImage;
import com.dorbeno.j2me.lib.gui.layout.ScreenLayout;

import javax.microedition.lcdui.Graphics;

class UpsellScreen extends ScreenLayout
   implements ControlHandler
{
   GuiControl ctrlBuy = new GuiControl(true);
   GuiControl ctrlNotYet = new GuiControl(true);

   ImageSet isUpsell;
   ImageSequence gfxBuy, gfxNotYet, gfxBG;

   public UpsellScreen() {
      // Button presses on this layout are delivered to controlExecuted.
      controlHandler = this;

      isUpsell = new ImageSet("/upsell.is", false);
      gfxBuy = isUpsell.getImageSequence("getit");
      gfxNotYet = isUpsell.getImageSequence("notyet");
      gfxBG = isUpsell.getImageSequence("upsell-screen");

      ctrlBuy.controlImage = new IconImage(gfxBuy, 0);
      ctrlNotYet.controlImage = new IconImage(gfxNotYet, 0);

      addControl(ctrlBuy);
      addControl(ctrlNotYet);

      layout();
   }

   public void open() {
      super.open();

      // Reloaded on each open because close unloads them.
      isUpsell.reloadImages();

      // Marks the game as being in its game over sequence while this screen is up.
      GameScreen.isGameOverSeq = true;
   }

   public void close() {
      isUpsell.unloadImages();
      super.close();
   }

   public void layout() {
      // Fills the display; both buttons sit half a button height above the bottom, one a scaled 32
      // from each side.
      clipRect.w = (short) BaseScreen.displayWidth;
      clipRect.h = (short) BaseScreen.displayHeight;
      clipRect.x0 = clipRect.y0 = 0;

      ctrlBuy.clipRect.x0 = (short) getScaledX(32);
      ctrlBuy.clipRect.y0 = (short)
            (clipRect.h - gfxBuy.getClipRectHeight(0) * 3 / 2);
      // Uses the control's width, so it must already be set when layout runs.
      ctrlNotYet.clipRect.x0 = (short)
            (clipRect.w - ctrlNotYet.clipRect.w - getScaledX(32));
      ctrlNotYet.clipRect.y0 = (short)
            (clipRect.h - gfxNotYet.getClipRectHeight(0) * 3 / 2);
   }

   public void paint(Graphics g) {
      // 0x5F is the alpha of the black fill drawn under the background.
      g.setColor(0x5F000000);
      g.fillRect(clipRect.x0, clipRect.y0, clipRect.w, BaseScreen.displayHeight);

      gfxBG.drawImageStretched(g, 0,
            0, 0, 0,
            BaseScreen.displayWidth, BaseScreen.displayHeight);

      // Draws the buttons after the background so they appear on top.
      super.paint(g);
   }

   public void controlExecuted(ScreenLayout container, GuiControl control) {
      if (control == ctrlBuy) {
         GameApp.instance.platformRequest("market://details?id=com.example.game");

		 // The game over menu is shown whether or not the player chose to buy the game
		 GameScreen.pushGameOverDialog();
      }
      else if (control == ctrlNotYet) {
    	 GameScreen.pushGameOverDialog();
      }
   }
}
