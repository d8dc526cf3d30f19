// Stand-in for FML's cpw.mods.fml.common.eventhandler.Event: the base of every bus event.
package cpw.mods.fml.common.eventhandler;

public class Event {
}
