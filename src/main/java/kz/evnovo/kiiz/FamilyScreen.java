/*
 * Shows the dialogue text on the client, with buttons chosen by stage. Each button sends its
 * action code to the server unless the code is 0, and then closes the screen.
 */
package kz.evnovo.kiiz;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

final class FamilyScreen extends NpcDialogueScreen {
  final int id; final int stage; final String text;
  FamilyScreen(int id,int stage,String text){super(npcTitle(id));this.id=id;this.stage=stage;this.text=text;}
  static void open(int id,int stage,String text){Minecraft.m_91087_().m_91152_(new FamilyScreen(id,stage,text));}
  private Choice choice(String text,int action){return new Choice(text,()->{if(action>0)FamilyNetwork.action(id,action);m_7379_();});}
  /**
   * Stage 1, and stages 4 or 5 when the entity is the girl, offer only the close button. The trade
   * button appears from stage 4 upward only when the id resolves to a trader in the client level.
   */
  @Override protected void m_7856_(){boolean trader=f_96541_.f_91073_!=null&&f_96541_.f_91073_.m_6815_(id) instanceof SteppeTraderEntity;List<Choice>buttons=new ArrayList<>();if(stage==0){buttons.add(choice("Иә",1));buttons.add(choice("Жоқ",0));}else if(stage==2){buttons.add(choice("Бірге саяхаттайық!",2));buttons.add(choice("Кейінірек",0));}else if(stage==3){buttons.add(choice("20 алмас және 20 ет тапсыру",3));buttons.add(choice("Сауда жасау",4));buttons.add(choice("Жабу",0));}else{if(stage>=4&&trader)buttons.add(choice("Сауда жасау",4));buttons.add(choice("Жабу",0));}content(text,buttons);}
  /**
   * Closes once the player, the level or the entity is gone, or the distance value exceeds 100.
   */
  @Override public void m_86600_(){if(f_96541_.f_91074_==null||f_96541_.f_91073_==null||f_96541_.f_91073_.m_6815_(id)==null||f_96541_.f_91074_.m_20280_(f_96541_.f_91073_.m_6815_(id))>100)m_7379_();}
}
