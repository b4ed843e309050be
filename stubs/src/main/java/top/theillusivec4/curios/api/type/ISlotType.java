// Stand-in for the Curios API's ISlotType (outside library; small working replacement).
package top.theillusivec4.curios.api.type;

public interface ISlotType {
    String getIdentifier();
}
