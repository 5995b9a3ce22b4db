package de.tellerel.entity.system;

import com.badlogic.gdx.utils.Array;

import de.brironor.entity.Entity;

/**
 * 
 * A layer has a name, a list of game objects, a Z value and a parallax factor.
 * 
 */
public class Layer
{
	/** is this layer locked?**/
	private transient boolean locked;
	
	/** is this layer currently active?**/
	private transient boolean active;
	
	/** layer depth **/
	private float z;

	/** parallax factor of the layer **/
	private float parallaxFactor;

	/** visibility of the layer **/
	private transient boolean visible = true;

    private String name;

	/**
	 * Not part of the serialized state, unlike name, z and parallaxFactor. Every constructor shown
	 * creates the list.
	 */
	private transient Array<Entity> gameObjects;

    /**
     * Instantiates a new layer.
     *
     * @param name
     *            the name of the layer
     * @param sortDepth
     *            the z value of the layer
     * @param parallaxFactor
     *            the parallax factor of the layer
     */
	public Layer(String name, float sortDepth, float parallaxFactor)
	{
		this.name = name;
		this.z = sortDepth;
		this.parallaxFactor = parallaxFactor;
		gameObjects = new Array<>();
	}

	/**
	 * Defaults to name "test", z 1 and parallax factor 1.
	 */
	public Layer() {
        this("test", 1f, 1f);
    }

	public Array<Entity> getGameObjects()
	{
		return gameObjects;
	}


	public boolean isLocked()
	{
		return locked;
	}


	public void setLocked(boolean locked)
	{
		this.locked = locked;
	}


	public boolean isActive()
	{
		return active;
	}


	public void setActive(boolean selected)
	{
		this.active = selected;
	}


	public float getZ()
	{
		return z;
	}


	public void setZ(float z)
	{
		this.z = z;
	}


	public float getParallaxFactor()
	{
		return parallaxFactor;
	}


	public void setParallaxFactor(float parallaxFactor)
	{
		this.parallaxFactor = parallaxFactor;
	}


	public boolean isVisible()
	{
		return visible;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        Layer layer = (Layer) o;

        // Equality uses only z and name. Float.compare treats NaN as equal to NaN and tells 0.0
        // apart from -0.0.
        if (Float.compare(layer.z, z) != 0)
            return false;
        return name != null ? name.equals(layer.name) : layer.name == null;

    }

    @Override
    public int hashCode()
    {
        // Both +0.0 and -0.0 compare equal to +0.0f here, so both hash to 0. This is consistent,
        // because equal layers still get equal hashes.
        int result = (z != +0.0f ? Float.floatToIntBits(z) : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

}
