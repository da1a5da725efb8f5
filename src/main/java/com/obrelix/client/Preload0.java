package com.obrelix.client;

// the base of Preload, which holds the program's texts
public abstract class Preload0 {
}
