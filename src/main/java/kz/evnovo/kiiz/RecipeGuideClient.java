/*
 * Opens the recipe guide screen, only while a client level is loaded.
 */
package kz.evnovo.kiiz;

import net.minecraft.client.Minecraft;

public final class RecipeGuideClient {
static void open() { Minecraft m=Minecraft.m_91087_(); if(m.f_91073_!=null) m.m_91152_(new RecipeGuideScreen()); }
private RecipeGuideClient(){} }
