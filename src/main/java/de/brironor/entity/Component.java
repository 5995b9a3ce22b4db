package de.brironor.entity;

/**
 * This is a marker interface for components of a component entity
 * 
 * @see ComponentEntity
 */
public interface Component {}
