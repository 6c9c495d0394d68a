/*
 * Keeps, for each village, which players asked to take the girl and which single player paid for
 * approval, stored as world saved data. Each village is a compound tag keyed by level and center
 * position. Requests are a compound mapping player UUID strings to true, and the approval is one
 * stored UUID. Every dialogue stage is derived from the requested, approved and reserved queries.
 */
package kz.evnovo.kiiz;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.saveddata.SavedData;

final class FamilyPermission extends SavedData {
  final Map<String, CompoundTag> villages = new HashMap<>();
  /**
   * The name passed here is the save key, so renaming it leaves earlier saved data unread.
   */
  static FamilyPermission get(ServerLevel level){return level.m_7654_().m_129783_().m_8895_().m_164861_(FamilyPermission::load,FamilyPermission::new,"azacraft_family_permission");}
  /**
   * Joins the level identifier with the center position as a number, so the same position in
   * different levels gets different keys.
   */
  static String key(ServerLevel level,BlockPos center){return level.m_46472_().m_135782_()+":"+center.m_121878_();}
  /**
   * Read queries also create and keep an empty record here; only the writing methods mark the data
   * dirty.
   */
  CompoundTag record(ServerLevel level,BlockPos center){return villages.computeIfAbsent(key(level,center),id->new CompoundTag());}
  boolean requested(ServerLevel level,BlockPos center,Player player){return record(level,center).m_128469_("Requests").m_128471_(player.m_20148_().toString());}
  /**
   * The requests compound is written back because a missing one comes back as a fresh tag that is
   * not attached to the record.
   */
  void request(ServerLevel level,BlockPos center,Player player){CompoundTag data=record(level,center),requests=data.m_128469_("Requests");requests.m_128379_(player.m_20148_().toString(),true);data.m_128365_("Requests",requests);m_77762_();}
  boolean approved(ServerLevel level,BlockPos center,Player player){CompoundTag data=record(level,center);return data.m_128403_("Approved")&&data.m_128342_("Approved").equals(player.m_20148_());}
  /**
   * True only when some other player holds the approval.
   */
  boolean reserved(ServerLevel level,BlockPos center,Player player){return record(level,center).m_128403_("Approved")&&!approved(level,center,player);}
  static boolean meat(ItemStack stack){return stack.m_150930_(Items.f_42579_)||stack.m_150930_(Items.f_42580_)||stack.m_150930_(Items.f_42485_)||stack.m_150930_(Items.f_42486_)||stack.m_150930_(Items.f_42658_)||stack.m_150930_(Items.f_42659_)||stack.m_150930_(Items.f_42581_)||stack.m_150930_(Items.f_42582_)||stack.m_150930_(Items.f_42697_)||stack.m_150930_(Items.f_42698_);}
  /**
   * The first pass only counts, so nothing is removed unless at least 20 gems and 20 meat, in any
   * mix of the ten kinds, are present. The second pass takes from slots in order: with gem stacks
   * of 15 and 10, it removes 15 and then 5.
   */
  static boolean pay(Container inventory){int gems=0,meat=0;for(int i=0;i<inventory.m_6643_();i++){ItemStack stack=inventory.m_8020_(i);if(stack.m_150930_(Items.f_42415_))gems+=stack.m_41613_();else if(meat(stack))meat+=stack.m_41613_();}if(gems<20||meat<20)return false;int gemsLeft=20,meatLeft=20;for(int i=0;i<inventory.m_6643_();i++){ItemStack stack=inventory.m_8020_(i);int used=stack.m_150930_(Items.f_42415_)?Math.min(gemsLeft,stack.m_41613_()):meat(stack)?Math.min(meatLeft,stack.m_41613_()):0;if(stack.m_150930_(Items.f_42415_))gemsLeft-=used;else meatLeft-=used;if(used>0)inventory.m_7407_(i,used);}inventory.m_6596_();return true;}
  /**
   * Every state check runs before pay, so items are taken only from a player who has asked, is not
   * yet approved and finds no other approval in place.
   */
  boolean complete(ServerLevel level,BlockPos center,Player player){if(!requested(level,center,player)||approved(level,center,player)||reserved(level,center,player)||!pay(player.m_150109_()))return false;record(level,center).m_128362_("Approved",player.m_20148_());m_77762_();player.f_36096_.m_38946_();return true;}
  static FamilyPermission load(CompoundTag tag){FamilyPermission data=new FamilyPermission();for(Tag entry:tag.m_128437_("Villages",10)){CompoundTag village=(CompoundTag)entry;data.villages.put(village.m_128461_("Key"),village.m_128469_("Data").m_6426_());}return data;}
  /**
   * Each record is copied on save, as it is on load, so the saved tags do not share objects with
   * the live map.
   */
  @Override public CompoundTag m_7176_(CompoundTag tag){ListTag list=new ListTag();villages.forEach((key,data)->{CompoundTag village=new CompoundTag();village.m_128359_("Key",key);village.m_128365_("Data",data.m_6426_());list.add(village);});tag.m_128365_("Villages",list);return tag;}
}
