package net.po.enceladus.mesh;

/**
 * A light slot of a Scene. Scenes light their models through SceneNodes instead (position in
 * emissive, colours in diffuse and ambient).
 */
public class Light {
}
