// Stand-in for Minecraft's net.minecraft.client.gui.screens.Screen: title, widgets, init/render/tick/close.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class Screen implements Renderable, GuiEventListener {
	protected final Component f_96539_;
	public final List<Renderable> f_169369_ = new ArrayList<>();
	private final List<GuiEventListener> f_96540_ = new ArrayList<>();
	protected Minecraft f_96541_;
	public int f_96543_;
	public int f_96544_;
	protected Font f_96547_;

	protected Screen(Component title) {
		f_96539_ = title;
	}

	public Component m_96636_() {
		return f_96539_;
	}

	public final void m_6575_(Minecraft minecraft, int width, int height) {
		f_96541_ = minecraft;
		f_96547_ = minecraft.f_91062_;
		f_96543_ = width;
		f_96544_ = height;
		m_169413_();
		m_7856_();
	}

	protected void m_7856_() {
	}

	public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		for (Renderable r : new ArrayList<>(f_169369_)) r.m_88315_(graphics, mouseX, mouseY, partialTick);
	}

	/**
	 * Draws nothing here, where Minecraft paints a background.
	 */
	public void m_280273_(GuiGraphics graphics) {
	}

	protected <T extends GuiEventListener & Renderable> T m_142416_(T widget) {
		f_169369_.add(widget);
		f_96540_.add(widget);
		return widget;
	}

	protected void m_169413_() {
		f_169369_.clear();
		f_96540_.clear();
	}

	public void m_86600_() {
	}

	public void m_7861_() {
	}

	public void m_7379_() {
		f_96541_.m_91152_(null);
	}

	public boolean m_7043_() {
		return true;
	}

	public boolean m_6375_(double mouseX, double mouseY, int button) {
		// The first listener that accepts the click ends the loop; Minecraft also sets focus and
		// dragging, which this stub does not.
		for (GuiEventListener l : new ArrayList<>(f_96540_)) if (l.m_6375_(mouseX, mouseY, button)) return true;
		return false;
	}

	public boolean m_6050_(double mouseX, double mouseY, double delta) {
		for (GuiEventListener l : new ArrayList<>(f_96540_)) if (l.m_6050_(mouseX, mouseY, delta)) return true;
		return false;
	}

	// Stand-in helper for the host: the buttons currently on the screen, in the order they were added.
	public List<Button> buttons() {
		List<Button> out = new ArrayList<>();
		for (GuiEventListener l : f_96540_) if (l instanceof Button b && b.f_93624_) out.add(b);
		return out;
	}

	// Stand-in helper for the host: presses the first visible, active button with this label.
	public boolean press(String label) {
		for (Button b : buttons())
			if (b.f_93623_ && b.m_6035_().getString().equals(label)) {
				// Fires the button's handler directly, with no bounds check or click sound.
				b.m_5691_();
				return true;
			}
		return false;
	}

	public List<AbstractWidget> widgets() {
		List<AbstractWidget> out = new ArrayList<>();
		for (GuiEventListener l : f_96540_) if (l instanceof AbstractWidget w) out.add(w);
		return out;
	}
}
