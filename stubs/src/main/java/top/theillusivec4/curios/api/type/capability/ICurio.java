// Stand-in for the Curios API's ICurio (outside library; small working replacement).
package top.theillusivec4.curios.api.type.capability;

public interface ICurio {
}
