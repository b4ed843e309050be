// Stand-in for the Curios API's ICurioStacksHandler (outside library; small working replacement).
package top.theillusivec4.curios.api.type.inventory;

public class ICurioStacksHandler {
    private final IDynamicStackHandler stacks = new IDynamicStackHandler();

    public int getSlots() {
        return stacks.stacks.size();
    }

    public IDynamicStackHandler getStacks() {
        return stacks;
    }
}
