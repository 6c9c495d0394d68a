/*
 * Runs the village family dialogue on the server. It derives a stage from the saved permission
 * record for the entity's village, sends that stage and its text to the player's screen, and
 * handles the button codes the client sends back. A player asks the girl (action 1), pays the
 * trader (action 3), then returns to the girl to take her along (action 2). Action 4 opens
 * trading. The stage is recomputed from saved data each time a dialogue opens, so nothing is kept
 * here between calls.
 */
package kz.evnovo.kiiz;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

final class FamilyDialogue {
  static final String INTRO = "Сәлеметсіз бе! Менің атым Жазира. Ағам Асылан екеуміз осы ауылда тұрамыз. Мен әлемді аралағым келеді. Сізбен бірге ерсем бола ма?";
  static final String ASK = "Онда алдымен Асылан ағамнан рұқсат сұраңыз.";
  /**
   * The price in this text should stay in step with the counts of 20 that FamilyPermission.pay
   * removes.
   */
  static final String COST = "Қарындасым Жазираны өзіңмен бірге алып кеткің келсе, маған 20 алмаз және 20 ет алып кел. Сонда рұқсат беремін.";
  static final String APPROVED = "Жарайсың! Жазираның сенімен бірге баруына рұқсат беремін. Оған қамқор бол!";
  static final String GO = "Асылан ағам рұқсат берді ме? Керемет! Ендеше, бірге саяхаттайық!";
  // Dialogue stages: 0 intro, 1 requested, 2 approved, 3 payment asked, 4 reserved by another player, 5 approved at the trader
  static void girl(ServerPlayer player,PreviewGirlEntity girl){girl.resting(false);girl.wakeUntil=girl.m_9236_().m_46467_()+200;girl.m_21563_().m_24960_(player,35,25);FamilyPermission data=FamilyPermission.get(player.m_284548_());int stage=data.reserved(player.m_284548_(),girl.villageCenter,player)?4:data.approved(player.m_284548_(),girl.villageCenter,player)?2:data.requested(player.m_284548_(),girl.villageCenter,player)?1:0;FamilyNetwork.open(player,girl.m_19879_(),stage,stage==0?INTRO:stage==1?ASK:stage==2?GO:"Мен басқа саяхатшымен бірге барамын.");}
  /**
   * Approval by this player wins over a reservation by another player. A player who never asked
   * the girl still gets stage 3 and the price, but action then ignores their payment because no
   * request is stored.
   */
  static void trader(ServerPlayer player,SteppeTraderEntity trader){trader.wakeForTrade();FamilyPermission data=FamilyPermission.get(player.m_284548_());int stage=data.approved(player.m_284548_(),trader.villageCenter,player)?5:data.reserved(player.m_284548_(),trader.villageCenter,player)?4:3;FamilyNetwork.open(player,trader.m_19879_(),stage,stage==5?APPROVED:stage==4?"Рұқсат беріліп қойды. Қару-жарақ қарайсыз ба?":COST);}
  /**
   * Returns without effect unless the id resolves to a living entity and passes the player-state
   * checks, the distance limit (a value over 64 rejects) and the final check against the player. A
   * request is stored only while no other player holds the approval, and the girl's dialogue then
   * reopens at stage 1. If payment fails, stage 5 is shown when this player is already approved;
   * otherwise stage 3 repeats the price with the accepted meat kinds.
   */
  static void action(ServerPlayer player,int target,int action){Entity entity=player.m_284548_().m_6815_(target);if(!(entity instanceof LivingEntity living)||!living.m_6084_()||player.m_5833_()||player.m_20280_(living)>64||!player.m_142582_(living))return;if(entity instanceof PreviewGirlEntity girl&&girl.villageCenter!=null&&!girl.hasOwner()){FamilyPermission data=FamilyPermission.get(player.m_284548_());if(action==1&&!data.reserved(player.m_284548_(),girl.villageCenter,player)){data.request(player.m_284548_(),girl.villageCenter,player);girl(player,girl);}else if(action==2&&data.approved(player.m_284548_(),girl.villageCenter,player)){girl.claim(player);girl.commandFollow(true);player.m_5661_(Component.m_237113_(GO),false);GirlControls.open(player,girl.m_19879_());}}else if(entity instanceof SteppeTraderEntity trader&&trader.villageCenter!=null){trader.wakeForTrade();if(action==4){trader.openTrade(player);return;}FamilyPermission data=FamilyPermission.get(player.m_284548_());if(action==3&&data.requested(player.m_284548_(),trader.villageCenter,player)){if(data.complete(player.m_284548_(),trader.villageCenter,player))trader(player,trader);else FamilyNetwork.open(player,trader.m_19879_(),data.approved(player.m_284548_(),trader.villageCenter,player)?5:3,data.approved(player.m_284548_(),trader.villageCenter,player)?APPROVED:"20 алмаз және жалпы 20 ет керек. Шикі және піскен сиыр, шошқа, қой, тауық, қоян еті жарайды.");}}}
}
