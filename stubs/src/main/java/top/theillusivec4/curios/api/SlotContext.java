// Stand-in for the Curios API's SlotContext (outside library; small working replacement): the slot a curio is worn in.
package top.theillusivec4.curios.api;

public record SlotContext(String identifier, int index) {
}
