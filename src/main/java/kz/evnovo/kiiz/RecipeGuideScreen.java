/*
 * Shows one crafting recipe per page, keeping only recipes whose id and result item are both in
 * the kiizui namespace, with previous and next buttons to page through them. Init rebuilds the
 * sorted list and the buttons, and updateButtons clamps the shared page index and sets which
 * buttons are active. Rendering draws the enlarged result, a 3x3 ingredient grid from cells, a
 * page counter and a tooltip for the hovered stack.
 */
package kz.evnovo.kiiz;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;

public final class RecipeGuideScreen extends Screen {
 /**
  * The page field indexes into recipes and is kept within 0..size-1; the previous and next buttons
  * are recreated on every init.
  */
 private final List<CraftingRecipe> recipes = new ArrayList<>(); private int page; private Button previous,next;
 public RecipeGuideScreen(){super(Component.m_237119_());}
 /**
  * Sorting by the recipe id string keeps the page order the same across inits, and page is clamped
  * before the buttons are built so a resize keeps a valid page. The buttons sit below a 220x140
  * panel centered on screen: on a 480-wide screen x is 130, so previous spans 195 to 220.
  */
 @Override protected void m_7856_() { recipes.clear(); if(f_96541_.f_91073_!=null) for(CraftingRecipe r:f_96541_.f_91073_.m_7465_().m_44013_(RecipeType.f_44107_)) { if(!r.m_6423_().m_135827_().equals("kiizui")) continue; ItemStack output=r.m_8043_(f_96541_.f_91073_.m_9598_()); if(!output.m_41619_()&&BuiltInRegistries.f_257033_.m_7981_(output.m_41720_()).m_135827_().equals("kiizui")) recipes.add(r); } recipes.sort(Comparator.comparing(recipe->recipe.m_6423_().toString())); page=Math.min(page,Math.max(0,recipes.size()-1)); int x=(f_96543_-220)/2,y=(f_96544_-140)/2; previous=m_142416_(Button.m_253074_(Component.m_237113_("‹"),b->{page--;updateButtons();}).m_252987_(x+65,y+106,25,20).m_253136_()); next=m_142416_(Button.m_253074_(Component.m_237113_("›"),b->{page++;updateButtons();}).m_252987_(x+130,y+106,25,20).m_253136_()); updateButtons(); }
 /**
  * The button handlers change page before calling this, so clamping here keeps it in range. With
  * no recipes, page stays 0 and both buttons are inactive.
  */
 private void updateButtons(){page=Math.max(0,Math.min(page,Math.max(0,recipes.size()-1)));previous.f_93623_=page>0;next.f_93623_=page+1<recipes.size();}
 // Lays the ingredients out on a centered 3x3 grid, cycling through alternatives every 30 ticks.
 static ItemStack[] cells(CraftingRecipe recipe,long time){ItemStack[] cells=new ItemStack[9];Arrays.fill(cells,ItemStack.f_41583_);NonNullList<Ingredient> ingredients=recipe.m_7527_();int w=recipe instanceof ShapedRecipe s?s.m_44220_():3,h=recipe instanceof ShapedRecipe s?s.m_44221_():3;if(w<1||h<1||w>3||h>3)return cells;int dx=recipe instanceof ShapedRecipe?(3-w)/2:0,dy=recipe instanceof ShapedRecipe?(3-h)/2:0;for(int i=0;i<ingredients.size()&&i<w*h&&i<9;i++){ItemStack[] choices=ingredients.get(i).m_43908_();if(choices.length>0)cells[(i/w+dy)*3+i%w+dx]=choices[Math.floorMod(time/30,choices.length)];}return cells;}
 /**
  * The result is drawn at double scale inside a pushed pose so the scaling does not affect later
  * drawing, which is why its hover box is 32x32. The tooltip is drawn after super so it appears
  * above the buttons.
  */
 @Override public void m_88315_(GuiGraphics g,int mouseX,int mouseY,float partial){m_280273_(g);int x=(f_96543_-220)/2,y=(f_96544_-140)/2;g.m_280509_(x-2,y-2,x+222,y+142,0xFFA9863E);g.m_280509_(x,y,x+220,y+140,0xFFF1E7CE);ItemStack hover=ItemStack.f_41583_;if(!recipes.isEmpty()&&f_96541_.f_91073_!=null){CraftingRecipe r=recipes.get(page);ItemStack result=r.m_8043_(f_96541_.f_91073_.m_9598_());g.m_280168_().m_85836_();g.m_280168_().m_252880_(x+22,y+44,0);g.m_280168_().m_85841_(2,2,1);g.m_280480_(result,0,0);g.m_280370_(f_96547_,result,0,0);g.m_280168_().m_85849_();if(mouseX>=x+22&&mouseX<x+54&&mouseY>=y+44&&mouseY<y+76)hover=result;ItemStack[] cells=cells(r,f_96541_.f_91073_.m_46467_());for(int i=0;i<9;i++){int cx=x+105+i%3*22,cy=y+24+i/3*22;g.m_280509_(cx-1,cy-1,cx+19,cy+19,0xFF806D4D);g.m_280509_(cx,cy,cx+18,cy+18,0xFFD5C9AD);g.m_280480_(cells[i],cx+1,cy+1);g.m_280370_(f_96547_,cells[i],cx+1,cy+1);if(mouseX>=cx&&mouseX<cx+18&&mouseY>=cy&&mouseY<cy+18)hover=cells[i];}g.m_280137_(f_96547_,(page+1)+"/"+recipes.size(),x+110,y+112,0xFF58452B);}super.m_88315_(g,mouseX,mouseY,partial);if(!hover.m_41619_())g.m_280153_(f_96547_,hover,mouseX,mouseY);}
 /**
  * Returning false keeps the game from pausing while the guide is open.
  */
 @Override public boolean m_7043_(){return false;}
}
